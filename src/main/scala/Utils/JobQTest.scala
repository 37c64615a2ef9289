package Utils

object JobQTest extends UnitTester with JobQEntryPoint[Int] {
  val program = "jobq-test"
  def run(args:Array[String]) = 5

  test("test") {
    // Runs ep so the job control options are parsed first.
    ep(Array("ls", "--checkpoint","false"))
    println("jobqmaker = " + JobQMaker)
    val q = JobQMaker.JobQ("test",log)
    println("jobqmaker q = " + q + " len " + q.length)
  }

}
