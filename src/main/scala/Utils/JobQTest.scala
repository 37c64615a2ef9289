package Utils

object JobQTest extends UnitTester with JobQEntryPoint[Int] {
  val program = "jobq-test"
  def run(args:Array[String]) = 5

  test("test") {
    val l = Array("ls", "--checkpoint","false")
    // Runs ep so the job control options are parsed first.
    ep(l)
    println("jobqmaker = " + JobQMaker)
    val q = JobQMaker.JobQ("test",log)
    println("jobqmaker q = " + q + " len " + q.length)
  }

}
